package com.quatatec.enter.scheme;

import com.quatatec.enter.http.APIProvider;

/**
 * The H5 pages the user centre opens, served by the game's server (system property xn.server).
 */
public class H5Urls {
    public static final String HOST = System.getProperty(APIProvider.SERVER_PROPERTY, APIProvider.DEFAULT_SERVER);

    public static final String WALLET_URL = HOST + "/h5/wallet";
    public static final String WITHDRAWAL_URL = HOST + "/h5/withdrawal";
    public static final String INVITATION_URL = HOST + "/h5/invitationActivities";
}
