/*
 * Wraps one row of a sectioned adapter list: a header string from the first constructor or a
 * SearchRecord from the second.
 */
package cn.bellelio.deerhome.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SearchRecordSection extends SectionEntity<SearchRecord> {

    public SearchRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SearchRecordSection(SearchRecord searchRecord) {
        super(searchRecord);
    }

}
