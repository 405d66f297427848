/*
 * A SailApplication whose enabled state is worked out on every isEnabled call, by applying the
 * supplied predicate to the current FeatureToggleConfiguration. Because the result is never
 * cached, a change to a toggle shows up on the next call. The shorter constructor defaults
 * visibility to PUBLIC. The predicate is stored without a null check, so a null predicate only
 * fails later, when isEnabled is first called.
 */
package com.torneno.sailapp;

import com.appian.uri.UriTemplate;
import com.torneno.common.clientstate.ClientMode;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.FeatureToggleConfiguration;

import java.util.function.Predicate;

import javax.xml.namespace.QName;

public class ToggleBasedSailApplication extends SailApplication {
  private final Predicate<FeatureToggleConfiguration> togglePredicate;

  public ToggleBasedSailApplication(final String name, final QName typeQName, final UriTemplate uriTemplate,
      final String uiExpr, final Type applicationType, final ClientMode clientMode, final Predicate<FeatureToggleConfiguration> togglePredicate) {
    this(name, typeQName, uriTemplate, uiExpr, applicationType, clientMode, Visibility.PUBLIC,
        togglePredicate);
  }

  public ToggleBasedSailApplication(final String name, final QName typeQName, final UriTemplate uriTemplate,
      final String uiExpr, final Type applicationType, final ClientMode clientMode, final Visibility visibility,
      final Predicate<FeatureToggleConfiguration> togglePredicate) {
    super(name, typeQName, uriTemplate, uiExpr, applicationType, clientMode, visibility);
    this.togglePredicate = togglePredicate;
  }

  @Override
  public boolean isEnabled() {
    final FeatureToggleConfiguration featureToggleConfiguration =
        ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class);
    return togglePredicate.test(featureToggleConfiguration);
  }
}
