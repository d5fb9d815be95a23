package service;

import android.content.Context;

/**
 * Router service of the app module that gives the URLs of the privacy policy pages.
 */
public interface AppPrivacyPolicyUrlServiceKey {
    String getPrivacyPolicyUrl(Context context);

    String getUserAgreementUrl(Context context);

    String getPartyInformationSharUrl(Context context);

    String getPersonalCollectionListUrl(Context context);
}
