/*
 * Names the services. LauncherApiData matches a server element's type attribute exactly against
 * these constant names.
 */
package com.pririra.launcher;

/**
 * The launcher's services, each with its own server.
 */
public enum LauncherServiceType {
    FCC,
    CALLQUEST,
    VISUAL_ARS,
    WEB_VOICE
}
