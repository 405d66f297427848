package com.torneno.sailapp;

import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.suiteapi.type.TypedValue;

import java.util.Map;

import javax.xml.namespace.QName;

public interface SailApplicationMappingService {
  /**
   * Returns a facade for the first application whose URI template matches the url, in visibility
   * order; throws ObjectNotFoundException when none matches.
   */
  SailApplicationFacade getSailApplicationFacadeByUrl(String url) throws ObjectNotFoundException;

  /**
   * Returns a SailApplicationFacade of the provided id type. This requires the id type to match one of the types
   * registered for a SailApplication in {@link SailApplicationServiceImpl}.
   */
  SailApplicationFacade getSailApplicationFacadeByIdentifier(TypedValue identifier)
      throws ObjectNotFoundException;


  /**
   * Produces a SailApplicationFacade from type QName and a map of ApplicationFields intended to populate a DictionaryTypedValue id.
   *
   * @param applicationType the QName of the identifier type of a particular sail app
   * @param applicationFields a map of application fields, e.g. as retrieved from the app's URI template
   * @return a SailApplicationFacade that collates the relevant details of SailApplication type, and an identifier.
   * @throws ObjectNotFoundException thrown if no SailApplication can be found for applicationType
   */
  SailApplicationFacade getSailApplicationFacadeByTypeAndApplicationFields(
      QName applicationType, Map<String, Object> applicationFields) throws ObjectNotFoundException;
}
