// Stand-in for the platform's Tempo constants: link relations and file servlet paths.
package com.torneno.tempo.common;

public final class Constants {
  public static final class LinkRel {
    public static final String UPDATE = "update";
    public static final String SELF = "self";
    public static final String UPLOAD = "x-upload";
    public static final String UPLOAD_WEB = "x-upload-web";
    public static final String UPLOAD_WEB_ENCRYPT = "x-upload-web-encrypt";
    public static final String DOCINFO = "x-docinfo";
  }

  public enum TempoUrls {
    FILE_SERVLET("file"),
    WEB_FILE_SERVLET("webfile"),
    WEB_FILE_ENCRYPT_SERVLET("webfile/encrypted");

    private final String path;

    TempoUrls(String path) {
      this.path = path;
    }

    public String expand() {
      return "tempo/" + path;
    }
  }
}
