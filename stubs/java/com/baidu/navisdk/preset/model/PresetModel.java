package com.baidu.navisdk.preset.model;

/**
 * Stand-in for the navigation SDK's internal PresetModel, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class PresetModel {
}
