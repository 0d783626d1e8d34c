/*
 * Keeps the list of NE discovery conditions in memory and mirrors it to the classpath resource
 * config/NeDiscoverConditionContext.xml. The constructor loads the file through XStreamUtil. Each
 * mutator edits the cached NeConditionContext list and then rewrites the whole file.
 * queryAllCondtion rereads the file, replaces the cache and returns copies. Lookups by IP scan the
 * cached list in order and throw DiscoverException when nothing matches.
 */
package com.melmevex.omc.si.discovery.manager;

import com.melmevex.omc.si.bean.NeCondition;
import com.melmevex.omc.si.bean.NeConditionContext;
import com.melmevex.omc.si.common.DiscoverException;
import com.melmevex.omc.si.util.SIResourceManager;
import com.melmevex.omc.si.util.Util;
import com.melmevex.op.util.xml.XStreamUtil;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

 public class ConditionManager
 {
   private NeConditionContext context;
   
   public ConditionManager()
     throws DiscoverException
   {
     // Any failure, including a missing resource (null URL) or an unreadable file, is turned into
     // a DiscoverException with a localized message.
     try
     {
       // Both bean classes are passed on every read and write of this file.
       Class[] classContext = { NeConditionContext.class, NeCondition.class };
       URL url = getClass().getClassLoader().getResource(
         "config/NeDiscoverConditionContext.xml");
       // URI.getPath decodes percent escapes, so a URL path such as /opt/my%20app/config/...
       // becomes a file path containing a real space.
       this.context = ((NeConditionContext)XStreamUtil
         .fromXML(NeConditionContext.class, URI.create(url.toString()).getPath(), classContext));
     }
     catch (Exception e) {
       throw new DiscoverException(
         SIResourceManager.getString(
         "ConditionManager.queryAllException"));
     }
   }
   public void addCondition(NeCondition condition) {
     // Appended without a duplicate check, so two conditions may share an IP; findCondition then
     // returns the earlier one.
     this.context.getNeConditionList().add(condition);
     Class[] classContext = { NeConditionContext.class, NeCondition.class };
     URL url = getClass().getClassLoader().getResource("config/NeDiscoverConditionContext.xml");
     // Writing through the URL's path works only while the resource is a plain file, not an entry
     // inside a jar.
     XStreamUtil.toXML(this.context, URI.create(url.toString()).getPath(), classContext);
   }

   public void modifyCondition(NeCondition condition, String oldIp) throws DiscoverException
   {
     Class[] classContext = { NeConditionContext.class, NeCondition.class };
     // The lookup runs first, so an unknown oldIp throws before the list or the file is touched;
     // the replacement goes to the end of the list, not to the old position.
     NeCondition delCondition = findCondition(oldIp);
     this.context.getNeConditionList().remove(delCondition);
     this.context.getNeConditionList().add(condition);

     URL url = getClass().getClassLoader().getResource("config/NeDiscoverConditionContext.xml");
     XStreamUtil.toXML(this.context, URI.create(url.toString()).getPath(), classContext);
   }
   public List<NeCondition> queryAllCondtion() {
     Class[] classContext = { NeConditionContext.class, NeCondition.class };
     URL url = getClass().getClassLoader().getResource("config/NeDiscoverConditionContext.xml");
     // Replaces the cache with the file contents, so later lookups and mutations work on what was
     // just read.
     this.context = ((NeConditionContext)XStreamUtil.fromXML(NeConditionContext.class, URI.create(url.toString()).getPath(), classContext));

     return cloneList();
   }

   /**
    * Builds new NeCondition objects from ip, oid, content and type, then copies community, port
    * and setOid, so callers can edit the returned items without changing the cached ones.
    */
   private List<NeCondition> cloneList() {
     List<NeCondition> tempList = new ArrayList<NeCondition>();
     for (NeCondition condition : this.context.getNeConditionList()) {
       NeCondition conditionClone = new NeCondition(condition.getIp(), condition.getOid(), condition.getContent(), condition.getType());
       conditionClone.setCommunity(condition.getCommunity());
       conditionClone.setPort(condition.getPort());
       conditionClone.setSetOid(condition.getSetOid());
       tempList.add(conditionClone);
     }
     return tempList;
   }

   public void removeCondition(NeCondition condition) throws DiscoverException
   {
     // Only the argument's IP is used: the first cached condition with that IP is removed, even if
     // its other fields differ.
     NeCondition delCondition = findCondition(condition.getIp());
     this.context.getNeConditionList().remove(delCondition);
     URL url = getClass().getClassLoader().getResource("config/NeDiscoverConditionContext.xml");
     Class[] classContext = { NeConditionContext.class, NeCondition.class };
     XStreamUtil.toXML(this.context, URI.create(url.toString()).getPath(), classContext);
   }

   public NeCondition findCondition(String ip) throws DiscoverException {
     for (NeCondition condition : this.context.getNeConditionList()) {
       // Exact string match; a null ip argument matches nothing and ends in the exception.
       if (condition.getIp().equals(ip)) {
         return condition;
       }
     }
     throw new DiscoverException(
       SIResourceManager.getString(
       "ConditionManager.queryByIpException"));
   }

   public NeCondition findConditionByIpScope(String ip)
     throws DiscoverException
   {
     for (NeCondition condition : this.context.getNeConditionList()) {
       // The first condition in list order that Util.isContain accepts, given the stored IP and
       // the requested IP, is returned.
       if (Util.isContain(condition.getIp(), ip)) {
         return condition;
       }
     }
     throw new DiscoverException(
       SIResourceManager.getString(
       "ConditionManager.queryByIpException"));
   }

   public void removeAllCondition() {
     this.context.getNeConditionList().clear();
     Class[] classContext = { NeConditionContext.class, NeCondition.class };
     URL url = getClass().getClassLoader().getResource("config/NeDiscoverConditionContext.xml");
     XStreamUtil.toXML(this.context, URI.create(url.toString()).getPath(), classContext);
   }

   public void removeAllConditionByWeb()
   {
     // Same effect as removeAllCondition: the list is emptied and the now-empty context is written
     // to the file.
     this.context.getNeConditionList().clear();
     URL url = getClass().getClassLoader().getResource("config/NeDiscoverConditionContext.xml");
     Class[] classContext = { NeConditionContext.class, NeCondition.class };
     XStreamUtil.toXML(this.context, URI.create(url.toString()).getPath(), classContext);
   }
 }
