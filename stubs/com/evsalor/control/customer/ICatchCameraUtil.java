// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): helpers; image sizes "WxH" to megapixels (0 when a size cannot be read).
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

public final class ICatchCameraUtil {
    private ICatchCameraUtil() {
    }

    public static List<Integer> convertImageSizes(List<String> sizes) throws IchInvalidArgumentException {
        if (sizes == null) throw new IchInvalidArgumentException("sizes is null");
        List<Integer> result = new ArrayList<>(sizes.size());
        for (String size : sizes) {
            int megapixels = 0;
            if (size != null) {
                String[] parts = size.trim().toLowerCase(java.util.Locale.ROOT).split("x");
                if (parts.length == 2) {
                    try {
                        long pixels = Long.parseLong(parts[0].trim()) * Long.parseLong(parts[1].trim());
                        megapixels = (int) Math.round(pixels / 1000000.0);
                    } catch (NumberFormatException ignored) {
                        megapixels = 0;
                    }
                }
            }
            result.add(megapixels);
        }
        return result;
    }
}
