/*
 * Enumerates the settings entries as constants, in five groups separated by blank lines.
 */
package com.aldato.dududiary.activities.fragments.settings;

public enum  SettingsItem {
    UserProfile,
    OnlineSupport,

    Rate,
    Recommend,
    Update,
    AboutUs,

    MobilePhone,
    Email,
    Password,

    ThirdPartyAccount,

    Exit,
}
