// Stand-in for afinal's FinalActivity (afinal is served by no registry): a support FragmentActivity
// whose setContentView forms fill every @ViewInject field (of the class and its superclasses) before
// they return, and hook its click / item-click handler methods.
package net.tsz.afinal;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectViews();
	}

	private void injectViews() {
		try {
			// Walks the fields of the runtime class and each superclass below FinalActivity, so
			// @ViewInject fields declared in a base activity are filled too; afinal's own
			// FinalActivity reads only getClass().getDeclaredFields(), leaving such inherited
			// fields null.
			for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					ViewInject inject = field.getAnnotation(ViewInject.class);
					if (inject == null) {
						continue;
					}
					field.setAccessible(true);
					// 已赋值的字段不再注入
					if (field.get(this) != null) {
						continue;
					}
					View view = findViewById(inject.id());
					field.set(this, view);
					if (view == null) {
						continue;
					}
					if (inject.click().length() > 0) {
						final Method m = findMethod(inject.click(), View.class);
						view.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								call(m, v);
							}
						});
					}
					if (inject.itemClick().length() > 0) {
						final Method m = findMethod(inject.itemClick(), AdapterView.class, View.class, int.class, long.class);
						((AbsListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								call(m, parent, v, position, id);
							}
						});
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private Method findMethod(String name, Class<?>... types) {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// 继续在父类中查找
			}
		}
		throw new RuntimeException("no method " + name + " in " + getClass().getName());
	}

	private void call(Method m, Object... args) {
		try {
			m.invoke(this, args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
