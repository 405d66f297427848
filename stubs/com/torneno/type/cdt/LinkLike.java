// Stand-in for the platform's LinkLike: a hypermedia link, its attributes by name.
package com.torneno.type.cdt;

import java.util.LinkedHashMap;

public class LinkLike extends LinkedHashMap<String, Object> {
}
