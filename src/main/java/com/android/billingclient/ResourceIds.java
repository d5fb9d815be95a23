package com.android.billingclient;

/**
 * Resource ids grouped by resource type. The values must match the app's generated resource table,
 * so change them only together with that table.
 */
public final class ResourceIds {

  private ResourceIds() {
    // Prevent instantiation.
  }

  /** Holding resource ids for XML files. */
  public static final class xml {
    private xml() {
      // Prevent instantiation.
    }

    public static final int com_android_billingclient_phenotype = 0x7f140001;
  }

  /** Holding resource ids for raw files. */
  public static final class raw {
    private raw() {
      // Prevent instantiation.
    }

    public static final int com_android_billingclient_heterodyne_info = 0x7f100014;
    public static final int com_android_billingclient_registration_info = 0x7f100015;
  }

}
