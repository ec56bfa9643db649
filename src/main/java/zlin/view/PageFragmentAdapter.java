/*
 * Supplies pages to a FragmentPagerAdapter from a FragmentInvoke callback, with a page count fixed
 * at construction. With reuse on, each position's fragment is made once and cached in an array of
 * size entries; with it off, the callback runs on every getItem call. setFragmentInvoike must be
 * called before the pager asks for a page.
 */
package zlin.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PageFragmentAdapter extends FragmentPagerAdapter {
	public interface FragmentInvoke {
		public Fragment invoke(int position);
	}

	private int size;
	private Fragment[] datas;
	private boolean reuse = true;
	private FragmentInvoke fragmentInvoike;

	public PageFragmentAdapter(FragmentManager fm, int size, boolean reuse) {
		super(fm);
		this.size = size;
		this.reuse = reuse;
		if (reuse) {
			datas = new Fragment[size];
		}
	}

	@Override
	public Fragment getItem(int position) {
		// With reuse off, datas is never allocated, so this branch must not touch it.
		if (!reuse) {
			return fragmentInvoike.invoke(position);
		} else {
			// position must be below size, the length of the cache.
			if (datas[position] == null) {
				datas[position] = fragmentInvoike.invoke(position);
			}
			return datas[position];
		}
	}

	@Override
	public int getCount() {
		return size;
	}

	public void setFragmentInvoike(FragmentInvoke fragmentInvoike) {
		this.fragmentInvoike = fragmentInvoike;
	}
}
