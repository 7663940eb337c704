/*
 * A SimpleFuture typed to ArrayList<String>, completed by the upload tasks below.
 */
package com.aldato.dududiary.network;

import java.util.ArrayList;

public class StringListFuture extends com.koushikdutta.async.future.SimpleFuture<ArrayList<String>>{
}
