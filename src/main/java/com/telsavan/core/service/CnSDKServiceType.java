package com.telsavan.core.service;

/**
 * The CN SDK's services, in the order CnSDKManager inits them.
 */
public enum CnSDKServiceType {
    GAME,
    LOGIN,
    PAY,
    FLOAT,
    VIEW
}
