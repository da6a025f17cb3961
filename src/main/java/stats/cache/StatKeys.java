/*
 * Holds the column names for DatabaseHelper's three tables, in one nested class per table. Each
 * value is the actual SQLite column name. Because onCreate uses "create table if not exists",
 * changing a value reaches existing database files only after a dbVersion change makes onUpgrade
 * rebuild the tables.
 */
package stats.cache;

public class StatKeys {

    /**
     * Page-table columns; cls, o, ppt and t repeat the EventColumns values, which lets
     * DatabaseHelper create the page table with EventColumns names and read and write it with
     * these.
     */
    public class PageColumns {

        public static final String parentTagKey = "pTag";

        public static final String lastClsKey = "lastCls";

        public static final String durationKey = "dur";

        public static final String startTimeKey = "startT";

        public static final String endTimeKey = "endT";

        public static final String cls = "cls";

        public static final String o = "o";

        public static final String pageArr = "pageArr";

        public static final String pageId = "pageId";

        public static final String ppt = "ppt";

        public static final String t = "t";

        public static final String tl = "tl";
    }

    /**
     * Event-table columns; eTime is the start time used for ordering, and eAttr holds the JSON
     * attribute text.
     */
    public class EventColumns {
        public static final String eventIdKey = "eTp";

        public static final String eventNameKey = "vTag";

        public static final String eventDurKey = "eDur";

        public static final String eventAttrKey = "eAttr";

        public static final String cls = "cls";

        public static final String eTime = "eTime";

        public static final String o = "o";

        public static final String ppt = "ppt";

        public static final String t = "t";

    }

    /**
     * Base-info table columns; DatabaseHelper writes only sn, through updateUserNumber, and the
     * others appear in its onCreate table definition.
     */
    public class BaseInfoColumns {
        public static final String startTimeKey = "sT";

        public static final String mfKey = "mf";

        public static final String dMKey = "dM";

        public static final String gTKey = "gT";

        public static final String sessionIdKey = "sesId";

        public static final String netTypeKey = "netType";

        public static final String allOpt = "allOpt";

        public static final String crash = "crash";

        public static final String ip = "ip";

        public static final String lat = "lat";

        public static final String lng = "lng";

        public static final String mac = "mac";

        public static final String mobile = "mobile";

        public static final String openid = "openid";

        public static final String os = "os";

        public static final String sdkVer = "sdkVer";

        public static final String sh = "sh";

        public static final String sn = "sn";

        public static final String stm = "stm";

        public static final String sw = "sw";

        public static final String user_id = "user_id";

        public static final String user_type = "user_type";

        public static final String user_uuid = "user_uuid";

        public static final String deviceIdKey = "dId";

        public static final String appVersionKey = "aVer";

        public static final String sdkVersionKey = "sVer";

        public static final String optKey = "opt";

        public static final String deviceSizeKey = "dS";
    }
}
