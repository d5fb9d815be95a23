package model;

import com.dalterex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vehicle type that tire sensors can be added for: its device use type, how many tire
 * positions it has (the install positions 0 to deviceCount - 1), its name and its icon.
 * The use types and tire counts are the ones SpedalTireCarView lays out.
 */
public class TireCarTypeItem {

    public final int useType;
    public final int deviceCount;
    public final int nameResId;
    public final int iconRes;

    public TireCarTypeItem(int useType, int deviceCount, int nameResId, int iconRes) {
        this.useType = useType;
        this.deviceCount = deviceCount;
        this.nameResId = nameResId;
        this.iconRes = iconRes;
    }

    public int getUseType() {
        return useType;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Every vehicle type, in the order the picker shows them.
     */
    public static List<TireCarTypeItem> getAllTypes() {
        List<TireCarTypeItem> items = new ArrayList<>();
        items.add(new TireCarTypeItem(7, 2, R.string.tire_car_type_7, R.drawable.ico_tire_2));
        items.add(new TireCarTypeItem(10, 3, R.string.tire_car_type_10, R.drawable.ico_tire_2));
        items.add(new TireCarTypeItem(11, 3, R.string.tire_car_type_11, R.drawable.ico_tire_2));
        items.add(new TireCarTypeItem(8, 4, R.string.tire_car_type_8, R.drawable.ico_tire_4));
        items.add(new TireCarTypeItem(15, 5, R.string.tire_car_type_15, R.drawable.ico_tire_4));
        items.add(new TireCarTypeItem(12, 6, R.string.tire_car_type_12, R.drawable.ico_tire_4));
        items.add(new TireCarTypeItem(13, 6, R.string.tire_car_type_13, R.drawable.ico_tire_4));
        items.add(new TireCarTypeItem(14, 10, R.string.tire_car_type_14, R.drawable.ico_tire_4));
        return items;
    }
}
