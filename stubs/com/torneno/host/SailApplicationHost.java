// Stand-in for the host platform's part: it loads SailApplicationSpringConfig with the beans that the
// module takes from the platform, and prints the evaluated UiConfig of each application URL it is given.
package com.torneno.host;

import static com.torneno.sailapp.common.SailApplicationConstants.SASA_URL_QNAME;

import com.torneno.common.monitoring.SailXrayLoggingData;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.sail.UiService;
import com.torneno.sailapp.SailApplicationMappingService;
import com.torneno.sailapp.SailApplicationSpringConfig;
import com.torneno.sailapp.SailApplicationUiService;
import com.torneno.sailapp.SailApplicationUiServiceImpl;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.UiConfig;
import com.torneno.uidesigner.UiSourceFactory;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

public class SailApplicationHost {
  @Configuration
  public static class Platform {
    @Bean
    public TypeService typeService() {
      return new TypeService();
    }

    @Bean
    public OpaqueUrlBuilder opaqueUrlBuilder() {
      return new OpaqueUrlBuilder();
    }

    @Bean
    public UiService uiService(TypeService typeService) {
      return new UiService(typeService);
    }

    @Bean
    public UiSourceFactory uiSourceFactory(UiService uiService, OpaqueUrlBuilder opaqueUrlBuilder) {
      return new UiSourceFactory(uiService, opaqueUrlBuilder);
    }

    @Bean
    public SailApplicationUiService sailApplicationUiService(
        TypeService typeService, SailApplicationMappingService sailApplicationMappingService) {
      return new SailApplicationUiServiceImpl(
          SpringSecurityContextHelper::getCurrentSecurityContext, typeService, sailApplicationMappingService);
    }
  }

  public static void main(String[] args) {
    try (AnnotationConfigApplicationContext context =
        new AnnotationConfigApplicationContext(SailApplicationSpringConfig.class, Platform.class)) {
      SailApplicationUiService uiService = context.getBean(SailApplicationUiService.class);
      for (String url : args) {
        try {
          UiConfig uiConfig = new UiConfig(uiService.evaluateUi(url, new SailXrayLoggingData()),
              context.getBean(TypeService.class));
          System.out.println(url + "\n  sail-application-url: " + uiConfig.getForeignAttributes().get(SASA_URL_QNAME)
              + "\n  identifier: " + uiConfig.getIdentifier() + "\n  ui: " + uiConfig.getUi()
              + "\n  links: " + uiConfig.fields().get("links"));
        } catch (RuntimeException e) {
          System.out.println(url + "\n  error: " + e.getMessage());
        }
      }
    }
  }
}
