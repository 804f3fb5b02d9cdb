/*
 * Wraps one row of a sectioned adapter list, either a header string or a CaseCardOption.ItemsBeanX
 * item.
 */
package cn.bellelio.deerhome.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CaseCardSection extends SectionEntity<CaseCardOption.ItemsBeanX>{

    public CaseCardSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CaseCardSection(CaseCardOption.ItemsBeanX itemsBeanX) {
        super(itemsBeanX);
    }

}
