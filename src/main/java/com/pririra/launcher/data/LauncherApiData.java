/*
 * Parses the saved API XML into one URL per service type and keeps it in a map on a shared
 * singleton. init must run before getCallQuestServerUrl, and each call to init replaces everything
 * read before. A lookup before init, or for a type the data does not name, returns null.
 */
package com.pririra.launcher.data;

import android.content.Context;

import com.pririra.launcher.LauncherServiceType;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The server of each service, read from the saved API data:
 * {@code <api><server type="CALLQUEST" url="https://..."/></api>}, one server element a service
 * type. Data that cannot be read names no server.
 */
public class LauncherApiData {

    private static final LauncherApiData instance = new LauncherApiData();

    private final Map<LauncherServiceType, String> serverUrls = new EnumMap<>(LauncherServiceType.class);

    public static LauncherApiData getInstance() {
        return instance;
    }

    public void init(Context context, String xmlData) {
        // Cleared first, so servers from an earlier call never survive, even when this parse
        // fails.
        serverUrls.clear();
        try {
            NodeList servers = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xmlData.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("server");
            for (int i = 0; i < servers.getLength(); i++) {
                Element server = (Element) servers.item(i);
                for (LauncherServiceType type : LauncherServiceType.values()) {
                    // This is an exact, case-sensitive match against the enum name, so an element
                    // with an unknown or missing type is skipped. When two elements name the same
                    // type, the later one wins because put replaces the earlier URL.
                    if (type.name().equals(server.getAttribute("type"))) {
                        serverUrls.put(type, server.getAttribute("url"));
                    }
                }
            }
        } catch (Exception e) {
            // Null data, or XML that does not parse, fails before the loop runs, so it is only
            // logged and the map stays empty.
            com.pririra.util.Log.printStackTrace(e);
        }
    }

    /**
     * The server URL for the service type, or null when the data names none.
     */
    public String getCallQuestServerUrl(LauncherServiceType serviceType) {
        return serverUrls.get(serviceType);
    }
}
