// Stand-in for the platform's Quick Apps configuration, which adds no beans here.
package com.torneno.object.quickapps;

import org.springframework.context.annotation.Configuration;

@Configuration
public class QuickAppsSpringConfig {
}
