/*
 * Holds the application list, reordered once at construction, and serves the enabled applications
 * in that order for listing and for lookup by identifier type name.
 */
package com.torneno.sailapp;

import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

public class SailApplicationServiceImpl implements SailApplicationService {
  private List<SailApplication> sortedApps;

  public SailApplicationServiceImpl(List<SailApplication> partlySortedApps) {
    // partitioningBy keeps the input order inside each group and always returns both keys; for
    // input [A public, B internal, C public] the stored order is [B, A, C].
    Map<Boolean, List<SailApplication>> internalAndPublicAppMap =
        partlySortedApps.stream()
            .collect(
                Collectors.partitioningBy(
                    (SailApplication app) ->
                        app.getVisibility() == SailApplication.Visibility.INTERNAL_ONLY));
    List<SailApplication> internalApps = internalAndPublicAppMap.get(true),
        publicApps = internalAndPublicAppMap.get(false);
    sortedApps = Lists.newArrayList(internalApps);
    sortedApps.addAll(publicApps);
  }

  @Override
  public List<SailApplication> getAll() {
    // Filters on each call, so isEnabled is checked again every time.
    return sortedApps.stream().filter(SailApplication::isEnabled).collect(Collectors.toList());
  }

  @Override
  public SailApplication getByTypeQName(QName typeQName) throws ObjectNotFoundException {
    // Returns the first enabled application whose identifier type name equals typeQName.
    for (SailApplication sailApplication : getAll()) {
      if (typeQName.equals(sailApplication.getTypeQName())) return sailApplication;
    }
    throw new ObjectNotFoundException(typeQName, ErrorCode.SAIL_APPLICATION_INVALID_APP_URL_STUB);
  }
}
