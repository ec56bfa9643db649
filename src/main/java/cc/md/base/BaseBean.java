package cc.md.base;

import java.io.Serializable;

/**
 * 
 * 模型类的基类
 * 
 */
public class BaseBean implements Serializable {

}
