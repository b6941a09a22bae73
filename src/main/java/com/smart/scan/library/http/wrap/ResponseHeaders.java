/*
 * A thin lookup over a header multimap. get scans the map linearly and compares names
 * case-insensitively. It returns the first value of the first matching name, or null when nothing
 * matches.
 */
package com.smart.scan.library.http.wrap;

import java.util.List;
import java.util.Map;

/**
 * Response headers by name; names are matched without regard to case.
 */
public class ResponseHeaders {

  private final Map<String, List<String>> headers;

  public ResponseHeaders(Map<String, List<String>> headers) {
    this.headers = headers;
  }

  public String get(String name) {
    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
      // A name whose value list is empty is skipped, and the search goes on to later entries.
      if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
        return entry.getValue().get(0);
      }
    }
    return null;
  }
}
