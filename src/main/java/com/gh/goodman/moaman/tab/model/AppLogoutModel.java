/*
 * Maps an XML logout response with the Simple XML framework: a required data element wrapping
 * rowid and two seq values.
 */
package com.gh.goodman.moaman.tab.model;

import org.simpleframework.xml.Element;

public class AppLogoutModel {
    @Element(name = "data")   LogoutData logoutData;

    public LogoutData getLogoutData() {
        return logoutData;
    }

    public static class LogoutData {
        /**
         * Optional elements keep Java defaults when missing, so rowid reads 0 and the Strings read
         * null; data itself is required, and Simple XML rejects a document without it.
         */
        @Element(name = "rowid", required = false) int rowid;
        @Element(name = "region_seq", required = false)     String regionSeq;
        @Element(name = "gisa_seq", required = false)      String gisaSeq;

        public int getRowid() {
            return rowid;
        }

        public String getRegionSeq() {
            return regionSeq;
        }

        public String getGisaSeq() {
            return gisaSeq;
        }
    }
}
