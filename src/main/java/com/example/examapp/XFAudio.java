/*
 * Declares the class XFAudio, which has no fields, no declared constructors and no methods.
 */
package com.example.examapp;

public class XFAudio {
}
