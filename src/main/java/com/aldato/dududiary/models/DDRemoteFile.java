package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * A photo or video stored on the server.
 */
public abstract class DDRemoteFile implements Serializable {
}
