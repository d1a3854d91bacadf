/*
 * Narrows the referenced base data looked up during export, choosing extra conditions by the base
 * data's name. beforeQueryRefBd copies the incoming filter array into a list, appends conditions
 * for the admin org, position and standard position names, then writes a new array back to the
 * args. Job data and any other name leave the args unchanged. Both position cases share the
 * createmode condition built by getCreatemodeFilter.
 */
package kd.hr.hies.formplugin.odc.filter;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs;
import kd.hr.expt.common.plugin.HRExportPlugin;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * @category 导出时设置过滤条件
 *
 */
public class OdcFilterExportPlugin extends HRDataBaseList implements HRExportPlugin {

    private static final String HAOS_ADMINORGHR = "haos_adminorghr";
    private static final String HBPM_POSITIONHR = "hbpm_positionhr";
    private static final String HBPM_STPOSITION = "hbpm_stposition";
    private static final String HBJM_JOBHR = "hbjm_jobhr";

    @Override
    public void beforeQueryRefBd(BeforeQueryRefBdEventArgs args) {
        String baseDataName = args.getBaseDataName();
        QFilter[] filters = args.getFilters();
        // The copy lets conditions be appended, since an array cannot grow; the args' original
        // array is not altered here.
        List<QFilter> filtersList = Arrays.stream(filters).collect(Collectors.toList());
        switch(baseDataName) {
            case HAOS_ADMINORGHR:
                // Keeps only orgs whose isvirtualorg equals "0".
                filtersList.add(new QFilter("isvirtualorg", "=", "0"));
                // Appending to the list alone does not reach the args, so the rebuilt array must
                // be set back.
                args.setFilters(filtersList.toArray(new QFilter[0]));
                break;
            case HBPM_POSITIONHR:   // 排除 datastatus 为 0 的岗位
                filtersList.add(new QFilter("datastatus", "!=", "0"));
                // Both conditions are appended, so a position with datastatus "1" but createmode
                // "3" is still dropped.
                filtersList.add(this.getCreatemodeFilter());
                args.setFilters(filtersList.toArray(new QFilter[0]));
                break;
            case HBPM_STPOSITION:   // 排除 createmode 为 3 的岗位
                filtersList.add(this.getCreatemodeFilter());
                args.setFilters(filtersList.toArray(new QFilter[0]));
                break;
            // Falls through to default: no condition is added and setFilters is not called.
            case HBJM_JOBHR:
            default:
                break;
        }

    }

    /**
     * 排除 createmode 为 3 的数据
     * @return createmode 过滤条件
     */
    private QFilter getCreatemodeFilter() {
        return new QFilter("createmode", "!=", "3");
    }
}
