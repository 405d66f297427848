/*
 * Turns a URL, a type name with a field map, or an existing identifier value into a
 * SailApplicationFacade. It finds the matching application through SailApplicationService and
 * pairs it with an identifier. For URLs and field maps, the identifier is built by wrapping each
 * field as a string in a dictionary and casting that dictionary to the application's identifier
 * type. Input that matches nothing ends in ObjectNotFoundException.
 */
package com.torneno.sailapp;

import com.appian.uri.UriParseException;
import com.appian.uri.UriTemplate;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.FeatureToggleConfiguration;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.util.DatatypeUtils;
import com.torneno.uidesigner.UiSourceFactory;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class SailApplicationMappingServiceImpl implements SailApplicationMappingService {
  private final FeatureToggleConfiguration featureToggleConfiguration =
      ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class);
  private final TypeService typeService;
  private final SailApplicationService sailApplicationService;
  private final UiSourceFactory uiSourceFactory;
  private final OpaqueUrlBuilder opaqueUrlBuilder;

  public SailApplicationMappingServiceImpl(
      TypeService typeService,
      SailApplicationService sailApplicationService,
      UiSourceFactory uiSourceFactory,
      OpaqueUrlBuilder opaqueUrlBuilder) {
    this.typeService = Preconditions.checkNotNull(typeService);
    this.sailApplicationService = Preconditions.checkNotNull(sailApplicationService);
    this.uiSourceFactory = Preconditions.checkNotNull(uiSourceFactory);
    this.opaqueUrlBuilder = opaqueUrlBuilder;
  }

  @Override
  public SailApplicationFacade getSailApplicationFacadeByUrl(String url)
      throws ObjectNotFoundException {
    // getAll yields the enabled applications with internal-only ones first, and the loop returns
    // on the first template that matches, so that order decides which application wins when
    // several templates could match the same URL.
    List<SailApplication> sailApplications = sailApplicationService.getAll();

    Map<String, Object> uriTemplateMap = null;

    for (SailApplication sailApplication : sailApplications) {
      UriTemplate uriTemplate = sailApplication.getUriTemplate();
      try {
        uriTemplateMap = uriTemplate.match(url);
      } catch (UriParseException e) {
        // A template that fails to parse the URL moves the search on to the next application.
        continue;
      }

      // The map from the template match supplies the identifier's fields.
      TypedValue identifier = createIdentifierTv(sailApplication.getTypeQName(), uriTemplateMap);
      return new SailApplicationFacade(identifier, sailApplication, typeService, uiSourceFactory, opaqueUrlBuilder);
    }

    // Reached when no enabled application's template accepts the URL, including when no
    // applications are registered.
    throw new ObjectNotFoundException(url, ErrorCode.SAIL_APPLICATION_INVALID_APP_URL_STUB);
  }

  @Override
  public SailApplicationFacade getSailApplicationFacadeByTypeAndApplicationFields(
      QName applicationType, Map<String, Object> applicationFields) throws ObjectNotFoundException {
    SailApplication matchedApplication = sailApplicationService.getByTypeQName(applicationType);
    // Runs after the lookup, so an unknown type throws before any identifier is built.
    TypedValue identifier = createIdentifierTv(applicationType, applicationFields);
    return new SailApplicationFacade(
        identifier, matchedApplication, typeService, uiSourceFactory, opaqueUrlBuilder);
  }

  @Override
  public SailApplicationFacade getSailApplicationFacadeByIdentifier(TypedValue identifier)
      throws ObjectNotFoundException {
    // The identifier's own datatype name selects the application, so the value must already be of
    // a registered identifier type.
    QName identifierTypeQName = DatatypeUtils.getDatatype(identifier).getQualifiedName();
    SailApplication matchedApplication = sailApplicationService.getByTypeQName(identifierTypeQName);
    return new SailApplicationFacade(
        identifier, matchedApplication, typeService, uiSourceFactory, opaqueUrlBuilder);
  }

  private TypedValue createIdentifierTv(
      QName identifierTypeQName, Map<String, Object> identifierFields) {
    // A linked map keeps the fields in the order in which the source map iterates them.
    Map<TypedValue, TypedValue> dictionaryMap = Maps.newLinkedHashMap();
    for (Map.Entry<String, Object> entry : identifierFields.entrySet()) {
      // Keys and values are both tagged STRING whatever their Java type; converting them to the
      // identifier type's field types is left to the cast below.
      dictionaryMap.put(
          new TypedValue(AppianTypeLong.STRING, entry.getKey()),
          new TypedValue(AppianTypeLong.STRING, entry.getValue()));
    }

    TypedValue dictionaryTv = new TypedValue(AppianTypeLong.DICTIONARY, dictionaryMap);
    return typeService.cast(
        typeService.getTypeByQualifiedName(identifierTypeQName).getId(), dictionaryTv);
  }
}
