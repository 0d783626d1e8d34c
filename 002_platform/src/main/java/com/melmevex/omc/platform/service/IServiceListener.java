package com.melmevex.omc.platform.service;

  /**
   * Listener for a service whose JMS link goes up or down. Calls reach it one at a time, per
   * service, from the link listener.
   */
  public interface IServiceListener {
  /**
   * Voluntarily service up notification . This notification is advisory only.
   * It is intended to provide information to the owner as opposed to triggering
   * any particular action.
   */
  public void serviceUp(IService svc);

  /**
   * Voluntarily service down notification.   This notification is advisory only.
   * It is intended to provide information to the owner as opposed to triggering
   * any particular action.
   */

  public void serviceDown(IService svc);
}
