/*
 * Mirrors the config JSON for Gson: status and data come straight from the response, and Settings
 * keeps its field defaults for any key the server leaves out.
 */
package com.brivotor.ss.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The config server's answer: {"status": ..., "data": {"settings": {...}}}, read by Gson.
 */
public class ConfigResponse {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Settings settings;

        public Settings getSettings() {
            return settings;
        }
    }

    public static class Settings {
        public String storeAppId = "";
        public boolean updateAvailable;
        public boolean forceUpdate;
        public String userApiUrl = "";
        public String mainPageUrl = "";
        public String contactPageUrl = "";
        public String debugPageUrl = "";
        public String termsPageUrl = "";
        public String video360InfoUrl = "";
        /**
         * Exit stays allowed when the key is missing, while every other flag here defaults to
         * false.
         */
        public boolean exitAllowed = true;
        public boolean socketEnabled;
        public String socketUrl = "";
        public boolean pingEnabled;
        /**
         * A ping every 30 seconds unless the config gives an interval.
         */
        public int pingSeconds = 30;
        public ArrayList<HashMap<String, String>> cameras = new ArrayList<>();
    }
}
