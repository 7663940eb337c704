package com.aldato.dududiary.app;

/**
 * The session under the name ToolsFragment uses; see AppSession.
 */
public class AppState extends AppSession {
}
