// Stand-in for the host's HRDateTimeUtils.
package kd.hr.hbp.common.util;

import java.time.ZoneId;
import java.util.Date;

public class HRDateTimeUtils {
    /** The same day at 00:00. */
    public static Date dateFormatDate(Date date) {
        ZoneId zone = ZoneId.systemDefault();
        return Date.from(date.toInstant().atZone(zone).toLocalDate().atStartOfDay(zone).toInstant());
    }
}
