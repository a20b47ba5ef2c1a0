/*
 * Pairs a user id with a string form of that user's info.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class GameRaceBean implements Serializable {
    public String userId;
    public String userInfoStr;
}
