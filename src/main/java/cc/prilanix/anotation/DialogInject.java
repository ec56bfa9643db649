/*
 * Field annotation kept at runtime that carries dialog settings: top image or colour, title,
 * format, two nodes, select images, divider, and button texts with their colours.
 */
package cc.prilanix.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DialogInject {

	// Numeric attributes default to -1 and text ones to an empty string, except cancle, which
	// defaults to 取消.
	int topImageOrColor() default -1;

	String title() default "";

	int titleColor() default -1;

	String format() default "";

	String node1() default "";

	int node1Color() default -1;

	String node2() default "";

	int node2Color() default -1;

	int unSelectImage() default -1;

	int selectImage() default -1;

	int devideImage() default -1;

	String submit() default "";

	int submitColor() default -1;

	String cancle() default "取消";

	int cancelColor() default -1;

}
