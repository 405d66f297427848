/*
 * Supplies the registered applications and looks one up by the qualified name of its identifier
 * type.
 */
package com.torneno.sailapp;

import com.torneno.exceptions.ObjectNotFoundException;

import java.util.List;

import javax.xml.namespace.QName;

public interface SailApplicationService {
  List<SailApplication> getAll();

  SailApplication getByTypeQName(QName typeQName) throws ObjectNotFoundException;
}
