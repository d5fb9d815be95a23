/*
 * Builds a fixed table of SettingItem entries keyed by int for one device, filling the inherited
 * items collection from the constructor. Most entries are added unconditionally. A few depend on
 * the app mode or on device checks in OemUtils, which decide either the key an entry is stored
 * under or whether it is added at all. Each entry pairs a code string with four numbers, or, for a
 * few, with literal text and empty and null extras.
 */
package app.camera.settings;

import app.config.OemUtils;
import app.detect.SettingItem;
import app.detect.SettingsTable;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Extends SettingsTable only by filling items; it declares no fields and overrides nothing.
 */
public class CommonSettingTable extends SettingsTable {

    /**
     * Fills the table right after the base constructor has run, so an instance holds all its
     * entries once construction returns.
     */
    public CommonSettingTable(Device device) {
        super(device);
        addSettings();
    }

    /**
     * Every key here is put only once, so no entry overwrites another added earlier in the same
     * call.
     */
    public void addSettings() {
        // The same "9140" entry goes under a different key depending on the mode: 1746836 in
        // comcam mode, otherwise 0x2f (47). The last two numbers also differ, so code that looks
        // this entry up by key must allow for either key.
        if (OemUtils.isAppMode(AppMode.comcam))
            items.put(1746836, new SettingItem("9140", 9002, 1, 2131821876, 2131821877));
        else
            items.put(0x2f, new SettingItem("9140", 9002, 1, 2131822010, 2131822011));

        items.put(0x1b1, new SettingItem("2040", 9000, 0, 2131821732, -1));
        items.put(0x32, new SettingItem("9036", 9000, 0, 2131821896, -1));
        items.put(434, new SettingItem("9021", 9000, 0, 2131822063, -1));
        items.put(435, new SettingItem("9034", 9002, 1, 2131821323, -1));
        // Added when any one of three checks passes: a special-plate device, comcam or akeeyo
        // mode, or isSpIn matching "JUNTAIDA". Otherwise key 0xda (218) is absent from the table.
        if (OemUtils.isSpecialPlate(device) || OemUtils.isAppMode(AppMode.comcam, AppMode.akeeyo) || OemUtils.isSpIn(device, "JUNTAIDA"))
            items.put(0xda, new SettingItem("3007", 9002, 0, 2131821710, 2131821711));
        items.put(436, new SettingItem("9008", 9002, 1, 2131821719, -1));
        items.put(437, new SettingItem("9022", 9000, 0, 2131821640, -1));
        items.put(438, new SettingItem("9144", 9002, 0, 2131821733, -1));
        items.put(9, new SettingItem("9145", 9003, 0, 2131821959, -1));
        items.put(0xee, new SettingItem("9146", 9002, 0, 2131822004, -1));
        items.put(439, new SettingItem("9009", 9001, 0, 2131821908, -1));
        items.put(249, new SettingItem("9010", 9001, 0, 2131821716, -1));
        items.put(440, new SettingItem("1012", 9001, 0, 2131822101, -1));
        items.put(441, new SettingItem("9015", 9001, 0, 2131821715, -1));
        items.put(442, new SettingItem("9016", 9002, 0, 2131821879, -1));
        items.put(443, new SettingItem("9017", 9002, 0, 2131821901, -1));
        items.put(0xcc, new SettingItem("9037", 9001, 0, 2131821712, -1));
        items.put(444, new SettingItem("9018", 9002, 0, 2131821722, -1));
        items.put(235, new SettingItem("9020", 9001, 0, 2131821703, -1));
        // Entries 445 and 446 carry the same fourth number under different code strings. The same
        // pairing recurs below (1745883 with 1716054, 452 with 1716088, 453 with 1571843), so that
        // number alone does not identify an entry.
        items.put(445, new SettingItem("9025", 9002, 1, 2131822030, -1));
        items.put(446, new SettingItem("9019", 9001, 1, 2131822030, -1));
        items.put(234, new SettingItem("1009", 9002, 0, 2131821889, -1));
        items.put(236, new SettingItem("1007", 9002, 0, 2131821895, -1));
        items.put(245, new SettingItem("1008", 9002, 0, 2131822012, -1));
        items.put(233, new SettingItem("1006", 9002, 0, 2131821893, -1));
        items.put(0xc9, new SettingItem("9031", 9000, 0, 2131821974, -1));
        items.put(447, new SettingItem("9038", 9000, 0, 2131821914, -1));

        items.put(457, new SettingItem("9156", 9000, 1, 2131821810, -1));
        items.put(1746844, new SettingItem("9148", 9000, 0, 2131821813, -1));
        items.put(458, new SettingItem("9147", 9000, 1, 2131821799, -1));

        items.put(448, new SettingItem("9042", 9002, 0, 2131822016, -1));
        items.put(449, new SettingItem("9043", 9002, 0, 2131821924, -1));
        items.put(450, new SettingItem("9044", 9000, 4, 2131821873, -1));
        items.put(468, new SettingItem("9046", 9002, 1, 2131822040, -1));
        items.put(1745882, new SettingItem("9047", 9002, 1, 2131821822, -1));
        items.put(1745883, new SettingItem("9048", 9000, 1, 2131821809, -1));
        items.put(1716054, new SettingItem("8031", 9000, 1, 2131821809, -1));
        items.put(451, new SettingItem("9035", 9002, 1, 2131821872, -1));
        items.put(0xd8, new SettingItem("9040", 9002, 4, 2131821978, -1));
        items.put(452, new SettingItem("9039", 9002, 1, 2131821930, -1));
        items.put(1716088, new SettingItem("8044", 9002, 1, 2131821930, -1));
        items.put(453, new SettingItem("9041", 9002, 1, 2131821296, -1));
        items.put(1571843, new SettingItem("3512", 9002, 1, 2131821296, -1));
        items.put(459, new SettingItem("9151", 9002, 0, 2131822032, -1));
        items.put(460, new SettingItem("9152", 9002, 0, 2131821793, -1));
        items.put(461, new SettingItem("9153", 9002, 1, 2131821800, 2131821801));
        items.put(0xf3, new SettingItem("9154", 9002, 0, 2131821828, -1));
        items.put(0xf8, new SettingItem("9155", 9002, 0, 2131821923, -1));
        items.put(463, new SettingItem("9157", 9000, 0, 2131821906, -1));
        items.put(464, new SettingItem("9158", 9000, 0, 2131821907, -1));
        items.put(1746898, new SettingItem("9160", 9002, 0, 2131822051, 2131822052));
        items.put(1746899, new SettingItem("9161", 9002, 0, 2131821785, 2131821786));
        items.put(1746900, new SettingItem("9162", 9002, 0, 2131822043, 2131822044));
        items.put(1746903, new SettingItem("9165", 9002, 1, 2131821966, 2131821967));
        items.put(1746876, new SettingItem("9159", 9002, 0, 2131821807, -1));
        items.put(462, new SettingItem("9163", 9002, 1, 2131821695, -1));
        // Keys 465 and 466 (at the end of this method) are also the keys
        // MstarSettingTable.onAttach adjusts, with these same fourth numbers.
        items.put(465, new SettingItem("9166", 9000, 5, 2131821242, -1));
        items.put(0x22, new SettingItem("9121", 9002, 1, 2131822020, -1));
        items.put(1746905, new SettingItem("9167", 9002, 0, 2131822083, -1));
        items.put(0xf0, new SettingItem("9168", 9002, 0, 2131822003, -1));
        items.put(1746907, new SettingItem("9169", 9000, 1, 2131821941, -1));
        items.put(1746929, new SettingItem("9170", 9000, 1, 2131821709, -1));
        items.put(1746931, new SettingItem("9172", 9002, 1, 2131821791, 2131821792));
        items.put(1746932, new SettingItem("9173", 9000, 1, 2131821826, 2131821827));
        items.put(1746933, new SettingItem("9174", 9002, 1, 2131822046, -1));
        items.put(1746934, new SettingItem("9175", 9002, 1, 2131821980, 2131821981));

        // Only for devices where isSpIn matches "ARK"; key 0x1d3 (467) is otherwise missing.
        if (OemUtils.isSpIn(device, "ARK")) {
            items.put(0x1d3, new SettingItem("9096", 9002, 1, 2131821319, 2131822302));
        }
        items.put(1626717, new SettingItem("5046", 9002, 1, 2131821821, -1));

        items.put(1746936, new SettingItem("9177", 9000, 1, 2131822045, -1));
        items.put(1746937, new SettingItem("9178", 9000, 0, 2131821825, -1));
        items.put(1746938, new SettingItem("9179", 9002, 1, 2131822053, -1));
        items.put(1746935, new SettingItem("9176", 9002, 0, 2131821379, -1));

        items.put(469, new SettingItem("9180", 9002, 0, 2131822031, -1));
        items.put(1746961, new SettingItem("9181", 9002, 0, 2131821820, -1));
        items.put(1746962, new SettingItem("9182", 9002, 1, 2131822058, -1));
        items.put(1746963, new SettingItem("9183", 9002, 1, 2131822070, -1));
        items.put(1716089, new SettingItem("8045", 9002, 1, 2131821269, 2131822278));
        items.put(1745884, new SettingItem("9049", 9002, 0, 2131822177, 2131822251));
        items.put(1716090, new SettingItem("8046", 9002, 1, 2131821231, -1));
        items.put(1746964, new SettingItem("9184", 9002, 1, 2131822039, -1));
        items.put(1746967, new SettingItem("9187", 9002, 0, 2131821937, -1));
        // Uses the overload that takes literal text instead of numbers: the title is given
        // directly as "5G Wi-Fi", followed by an empty string and two nulls. The "GPS" and "ADAS"
        // entries below use the same form.
        items.put(1746965, new SettingItem("9185", 9002, 1, "5G Wi-Fi", "", null, null));
        items.put(1746994, new SettingItem("9193", 9002, 1, 2131822072, -1));
        items.put(0xfb, new SettingItem("9195", 9002, 0, 2131821812, -1));

        items.put(471, new SettingItem("9198", 9000, 0, 2131821787, -1));
        items.put(472, new SettingItem("9199", 9000, 0, 2131821788, -1));

        items.put(1747673, new SettingItem("9200", 9000, 0, "GPS", "", null, null));
        items.put(1747674, new SettingItem("9201", 9003, 0, 2131821823, -1));
        items.put(1747675, new SettingItem("9202", 9002, 0, 2131821797, -1));
        items.put(1747676, new SettingItem("9203", 9002, 0, 2131821803, -1));
        items.put(1747677, new SettingItem("9204", 9002, 0, 2131821736, -1));

        items.put(1746782, new SettingItem("9128", 9002, 1, "ADAS", "", null, null));

        items.put(474, new SettingItem("9207", 9002, 0, 2131821789, -1));
        items.put(473, new SettingItem("9208", 9000, 1, 2131821639, -1));
        items.put(1747682, new SettingItem("9209", 9002, 1, 2131822036, -1));
        items.put(1747704, new SettingItem("9210", 9002, 1, 2131822037, 2131822038));
        // Together with key 465 above, this is one of the two entries in this method whose third
        // argument is 5.
        items.put(466, new SettingItem("9228", 9002, 5, 2131822033, -1));
    }

}
