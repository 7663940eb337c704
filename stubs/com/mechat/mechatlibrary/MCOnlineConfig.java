package com.mechat.mechatlibrary;

import java.io.Serializable;

/**
 * Stand-in for the Mechat SDK's MCOnlineConfig (not served by any registry): the chat screen's
 * settings, passed to it as an extra; the stand-in has none.
 */
public class MCOnlineConfig implements Serializable {
}
