// Stand-in for afinal's @ViewInject (afinal is served by no registry): marks an activity field that
// FinalActivity fills with findViewById(id) after setContentView, with optional click / item-click
// handler method names.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	/** name of the activity's method m(View) called on a click */
	String click() default "";

	/** name of the activity's method m(AdapterView<?>, View, int, long) called on an item click */
	String itemClick() default "";
}
