// Stand-in for the platform's UriTemplate: literal text, {var} (one segment) and {/var} (an optional
// "/value"; the last one in a template takes the rest of the path, slashes included).
package com.appian.uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriTemplate {
  private static final Pattern VARIABLE = Pattern.compile("\\{(/?)(\\w+)\\}");

  private final String template;
  private final List<String> names = new ArrayList<>();
  private final Pattern pattern;

  public UriTemplate(String template) {
    this.template = template;
    StringBuilder regex = new StringBuilder();
    Matcher m = VARIABLE.matcher(template);
    int last = 0;
    while (m.find()) {
      regex.append(Pattern.quote(template.substring(last, m.start())));
      String segment = m.end() == template.length() ? "(.*)" : "([^/]*)";
      regex.append(m.group(1).isEmpty() ? "([^/]+)" : "(?:/" + segment + ")?");
      names.add(m.group(2));
      last = m.end();
    }
    pattern = Pattern.compile(regex.append(Pattern.quote(template.substring(last))).toString());
  }

  public String expand(Map<String, ?> values) {
    StringBuffer url = new StringBuffer();
    Matcher m = VARIABLE.matcher(template);
    while (m.find()) {
      Object value = values.get(m.group(2));
      String text = value == null ? "" : m.group(1) + value;
      m.appendReplacement(url, Matcher.quoteReplacement(text));
    }
    return m.appendTail(url).toString();
  }

  public Map<String, Object> match(String url) throws UriParseException {
    Matcher m = pattern.matcher(url);
    if (!m.matches()) throw new UriParseException(url + " does not match " + template);
    Map<String, Object> values = new LinkedHashMap<>();
    for (int i = 0; i < names.size(); i++) values.put(names.get(i), m.group(i + 1));
    return values;
  }

  @Override
  public String toString() {
    return template;
  }
}
