/*
 * Persists small strings in one table through the RootActivity db helpers, using two row shapes
 * that share the groupby column. List rows hold content under a group chosen by the caller.
 * saveString and saveBean insert such a row only when no row with the same group and content
 * exists, and the load methods read them back. Key-value rows live under KEY_VALUE_GROUPBY, where
 * saveKeyValue overwrites the value of an existing key and loadKeyValue reads it. Every query is a
 * where string built with String.format, so each piece of text from a caller passes through
 * escapeSql first.
 */
package zlin.lane.bean;

import java.util.ArrayList;
import java.util.List;

import zlin.base.RootActivity;

public class StringCacheBean {

    String key;
    String value;
    /**
     * Row id; no method in this class assigns it.
     */
    int id;
    /**
     * Cached text of a list row; key-value rows created by saveKeyValue leave it null and use key
     * and value instead.
     */
    String content;
    String groupby;
    /**
     * Group reserved for key-value rows; a list group with this name would share rows with
     * loadKeyValue's lookups.
     */
    public final static String KEY_VALUE_GROUPBY = "key_value_groupby";//通用key-value组名


    /******** kay-value 公共 start******************/
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /******** kay-value 公共 end******************/


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupby() {
        return groupby;
    }

    public void setGroupby(String groupby) {
        this.groupby = groupby;
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String text) {
        // Doubles each single quote so the text stays inside the quoted SQL literal, e.g. it's
        // becomes it''s; null passes through as null.
        return text == null ? null : text.replace("'", "''");
    }


    public static List<StringCacheBean> loadBeans(RootActivity act, String groupby) {
        // A null or blank group means no filter, so rows of both shapes are returned.
        if (groupby == null || groupby.trim().length() == 0) {
            return act.dbFindAll(StringCacheBean.class);
        }
        String where = String.format("groupby='%s'", escapeSql(groupby));
        return act.dbFindAllByWhere(StringCacheBean.class, where);
    }

    public static StringCacheBean loadFirstBean(RootActivity act, String groupby) {
        List<StringCacheBean> cacheBeans = loadBeans(act, groupby);
        // An empty group gives null here rather than an exception.
        return cacheBeans.size() > 0 ? cacheBeans.get(0) : null;
    }

    public static List<String> loadStrings(RootActivity act, String groupby) {
        List<StringCacheBean> cacheBeans = loadBeans(act, groupby);
        List<String> cacheStrings = new ArrayList<>();
        for (StringCacheBean cacheBean : cacheBeans) {
            // With a blank group this also walks key-value rows, which add null entries to the
            // list.
            cacheStrings.add(cacheBean.getContent());
        }
        return cacheStrings;
    }

    public static String loadFirstString(RootActivity act, String groupby) {
        List<String> cacheStrings = loadStrings(act, groupby);
        // An empty group gives the empty string here, unlike loadFirstBean, which gives null.
        return cacheStrings.size() > 0 ? cacheStrings.get(0) : "";
    }

    /**
     * 进行去重保存
     *
     * @param act
     * @param bean
     */
    public static void saveBean(RootActivity act, StringCacheBean bean) {
        // Blank content is dropped silently, so text made only of whitespace is never stored.
        if (bean.getContent() == null || bean.getContent().trim().length() == 0) {
            return;
        }
        // The duplicate check compares the group and the exact content, so text that differs only
        // in surrounding spaces is stored as a separate row.
        String where = String.format("groupby='%s' and content='%s'", escapeSql(bean.groupby), escapeSql(bean.content));
        List<StringCacheBean> cacheBeans = act.dbFindAllByWhere(StringCacheBean.class, where);
        if (cacheBeans.size() <= 0) {
            act.dbSave(bean);
        }
    }

    /**
     * 进行去重保存
     *
     * @param act
     * @param content
     * @param groupby
     */
    public static void saveString(RootActivity act, String groupby, String content) {
        if (content == null || content.trim().length() == 0) {
            return;
        }
        String where = String.format("groupby='%s' and content='%s'", escapeSql(groupby), escapeSql(content));
        List<StringCacheBean> cacheBeans = act.dbFindAllByWhere(StringCacheBean.class, where);
        if (cacheBeans.size() <= 0) {
            StringCacheBean queryBean = new StringCacheBean();
            queryBean.setGroupby(groupby);
            queryBean.setContent(content);
            act.dbSave(queryBean);
        }
    }

    public static void clear(RootActivity act, String groupby) {
        // Unlike loadBeans, a blank group is not widened to all rows; only rows whose groupby
        // equals that exact text are deleted.
        String where = String.format("groupby='%s'", escapeSql(groupby));
        act.dbDeleteByWhere(StringCacheBean.class, where);
    }

    public static void clearAll(RootActivity act) {
        act.dbDeleteAll(StringCacheBean.class);
    }





    /**
     * 设置通用的Key Value 根据key进行唯一哟覆盖
     *
     * @param act
     * @param key
     * @param value
     */
    public static void saveKeyValue(RootActivity act, String key, String value) {
        // A blank key or value is ignored, so this method can never clear a key to empty.
        if (key == null || key.trim().length() == 0 || value == null || value.trim().length() == 0) {
            return;
        }
        String skey = key.trim();
        String svalue = value.trim();
        // Keys are stored trimmed, so loadKeyValue finds them only when given the trimmed key.
        String where = String.format("groupby='%s' and key='%s'", KEY_VALUE_GROUPBY, escapeSql(skey));
        List<StringCacheBean> cacheBeans = act.dbFindAllByWhere(StringCacheBean.class, where);
        if (cacheBeans.size() > 0) {
            // Only the first match is updated; the insert branch keeps one row per key as long as
            // every write goes through this method.
            StringCacheBean queryBean = cacheBeans.get(0);
            queryBean.setValue(svalue);
            act.dbUpdate(queryBean);
        } else {
            StringCacheBean queryBean = new StringCacheBean();
            queryBean.setKey(skey);
            queryBean.setValue(svalue);
            queryBean.setGroupby(KEY_VALUE_GROUPBY);
            act.dbSave(queryBean);
        }
    }

    public static String loadKeyValue(RootActivity act, String key) {
        String where = String.format("groupby='%s' and key='%s'", KEY_VALUE_GROUPBY, escapeSql(key));
        List<StringCacheBean> cacheBeans = act.dbFindAllByWhere(StringCacheBean.class, where);
        // A missing key reads as the empty string, which saveKeyValue never stores, so an empty
        // result means the key is absent.
        return cacheBeans.size() > 0 ? cacheBeans.get(0).getValue() : "";
    }

}
