package com.aldato.dududiary.network;

/**
 * An image could not be uploaded to the file store.
 */
public class UploadFileFailedException extends Exception {
}
