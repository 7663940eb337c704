/*
 * Empty Serializable class with no fields or methods.
 */
package com.aldato.dududiary.models;

import java.io.Serializable;

public class DDStudentTag implements Serializable {
}
