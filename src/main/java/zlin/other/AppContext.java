/*
 * Abstract holder for an Android Context that subclasses read back through getContext.
 */
package zlin.other;

import android.content.Context;

public abstract class AppContext{
	
	protected Context context;
	
	protected Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
}
