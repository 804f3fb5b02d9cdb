/*
 * Static helpers that route search-record storage through the application's greenDAO session.
 * insertOrReplace saves a record and replaces any row with the same key, deleteAll clears the
 * table, and loadAll returns every stored row.
 */
package cn.bellelio.deerhome.greendao;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.entity.SearchRecord;

import java.util.List;

public class DaoUtil {

    public static void saveSearchRecord(SearchRecord searchRecord) {
        Deerhome.getDaoSession().getSearchRecordDao().insertOrReplace(searchRecord);
    }
    public static void deleteAllSearchRecord() {
        Deerhome.getDaoSession().getSearchRecordDao().deleteAll();
    }
    public static List<SearchRecord> getAllSearchRecord() {
       return Deerhome.getDaoSession().getSearchRecordDao().loadAll();
    }


}
