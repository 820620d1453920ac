/*
 * Handles web requests for audit flow definitions and their child records: nodes, node owners and
 * routes. Each do-method reads request parameters, either raw from the servlet request or gathered
 * by name through getParams, and hands them to the IAuditflowdefine service in a DynamicObject. It
 * puts the service's result under data and the key values the next view needs under arg, then
 * returns a result name. Flow ids and node ids are carried through arg from page to page so child
 * screens stay tied to their parent flow or node.
 */
package com.peldetra.core.author.auditflowdefine.web;

import com.peldetra.core.author.auditflowdefine.mod.IAuditflowdefine;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class AuditflowdefineAction extends BaseAction{
  
  /**
   * Set only through setIauditflowdefine; every method except doMainframe, doLocateframe,
   * doNodeframe and doInput calls it, so it must be set before those run.
   */
  private IAuditflowdefine iauditflowdefine;
  
  public AuditflowdefineAction()
  {
    
  }
  
  public String doMainframe() throws Exception
  {
    return "mainframe-success";
  }
  
  public String doLocateframe() throws Exception
  {
    // Reads id and nodeid straight from the request and only echoes them into arg without calling
    // the service; an absent parameter is stored as null.
    HttpServletRequest request = ServletActionContext.getRequest();
    String id = request.getParameter("id");
    String nodeid = request.getParameter("nodeid");
    arg.setAttr("id", id);
    arg.setAttr("nodeid", nodeid);
    return "locateframe-success";
  }
  
  public String doNodeframe() throws Exception
  {
    String id = ServletActionContext.getRequest().getParameter("id");
    arg.setAttr("id", id);
    return "nodeframe-success";
  }
  
  //浏览
  public String doBrowse() throws Exception
  {
    // Passing null asks the service for the flow list with no filter object.
    List auditflowdefines = iauditflowdefine.browse_auditflowdefines(null);
    data.setObj("auditflowdefines", auditflowdefines);
    return "browse-success";
  }
  
  public String doInput() throws Exception
  {
    return "input-success";
  }
  
  //查看
  public String doLocate() throws Exception
  {
    String[] params = { 
      "id"
      
    };
    // Only the id value is gathered, and it is passed on in formatted form as the sole lookup key.
    DynamicObject obj = getParams(params);

    DynamicObject auditflowdefine = iauditflowdefine.locate_auditflowdefine(new DynamicObject("id",obj.getFormatAttr("id")));
    data.setObj("auditflowdefine", auditflowdefine);
    return "locate-success";
  }
  
  //插入
  public String doInsert() throws Exception
  {
    // The service's own field list decides which request values are read, so a column added to
    // getFieldNames is picked up here with no change to this action.
    String[] params = iauditflowdefine.getFieldNames();
    DynamicObject obj = getParams(params);
    DynamicObject ret_obj = iauditflowdefine.insert_auditflowdefine(obj);
    // The id is taken from the object the service returns rather than from the request, so a key
    // assigned during insert reaches the next result.
    arg.setAttr("id", ret_obj.getFormatAttr("id"));
    return "insert-success";
  }
  
  //更新
  public String doUpdate() throws Exception
  {
    String[] params = iauditflowdefine.getFieldNames();
    DynamicObject obj = getParams(params);
    DynamicObject ret_obj = iauditflowdefine.update_auditflowdefine(obj);
    // As with insert, the id forwarded is the one in the returned record.
    arg.setAttr("id", ret_obj.getFormatAttr("id"));
    return "update-success";
  }
  
  //删除
  public String doDelete() throws Exception
  {
    String[] params = { 
      "id"
      
    };
    DynamicObject obj = getParams(params);
    // The whole parameter object, holding only id, is the delete criterion.
    iauditflowdefine.delete_auditflowdefine(obj);
    return "delete-success";
  }
  
  //批量删除
  public String doDeletes() throws Exception
  {
    String[] params = { 
      "id"

    };
    // Gathers the same single id parameter as doDelete and returns the same result name.
    DynamicObject obj = getParams(params);

    iauditflowdefine.delete_auditflowdefine(obj);
    return "delete-success";
  }
//================================================================//
  
  //浏览流程节点
  public String doBrowsenode() throws Exception
  {

    // Read raw from the request rather than through getParams, then used both as the filter and as
    // the value echoed back.
    String flowid=ServletActionContext.getRequest().getParameter("flowid");
    DynamicObject obj = new DynamicObject("flowid",flowid);
    List auditflowdefinenodes = iauditflowdefine.browse_auditflowdefinenodes(obj);
    arg.setAttr("flowid", flowid);
    data.setObj("auditflowdefinenodes", auditflowdefinenodes);
    return "browsenode-success";
  }
  
  public String doBrowsenodeowner() throws Exception
  {
    HttpServletRequest request =ServletActionContext.getRequest();
    String nodeid=request.getParameter("nodeid");
    String flowid=request.getParameter("flowid");
    // Only nodeid filters the owner list; flowid is not sent to the service and is passed through
    // arg only so the page can link back to its flow.
    DynamicObject obj = new DynamicObject("nodeid",nodeid);
    List auditflowdefinenodeowners = iauditflowdefine.browse_auditflowdefinenodeowners(obj);
    arg.setAttr("nodeid", nodeid);
    arg.setAttr("flowid", flowid);
    data.setObj("auditflowdefinenodeowners", auditflowdefinenodeowners);
    return "browsenodeowner-success";
  }
  
  public String doBrowseroute() throws Exception
  {

    String flowid=ServletActionContext.getRequest().getParameter("flowid");
    DynamicObject obj = new DynamicObject("flowid",flowid);
    List auditflowdefineroutes = iauditflowdefine.browse_auditflowdefineroutes(obj);
    arg.setAttr("flowid", flowid);
    data.setObj("auditflowdefineroutes", auditflowdefineroutes);
    return "browseroute-success";
  }
  
  public String doInputnode() throws Exception
  {
    String flowid=ServletActionContext.getRequest().getParameter("flowid");
    // Looks up the flow record itself, keyed by id equal to the flowid parameter, and stores it
    // under the node key for the node input form.
    DynamicObject auditflowdefinenode = iauditflowdefine.locate_auditflowdefine(new DynamicObject("id",flowid));
    arg.setAttr("flowid", flowid);
    data.setObj("auditflowdefinenode", auditflowdefinenode);
    return "inputnode-success";
  }
  
  public String doInputnodeowner() throws Exception
  {
    String nodeid=ServletActionContext.getRequest().getParameter("nodeid");
    DynamicObject auditflowdefinenodeowner = iauditflowdefine.locate_auditflowdefinenode(new DynamicObject("nodeid",nodeid));
    // flowid comes from the located node record instead of the request, so this step relies on the
    // lookup returning a record.
    String flowid=auditflowdefinenodeowner.getFormatAttr("flowid");
    arg.setAttr("flowid", flowid);
    arg.setAttr("nodeid", nodeid);
    data.setObj("auditflowdefinenodeowner", auditflowdefinenodeowner);
    return "inputnodeowner-success";
  }
  
  public String doInputroute() throws Exception
  {
    String flowid=ServletActionContext.getRequest().getParameter("flowid");
    // Same lookup as doInputnode: the parent flow found by flowid is stored under the route key.
    DynamicObject auditflowdefineroute = iauditflowdefine.locate_auditflowdefine(new DynamicObject("id",flowid));
    arg.setAttr("flowid", flowid);
    data.setObj("auditflowdefineroute", auditflowdefineroute);
    return "inputroute-success";
  }
  
  public String doInsertnode() throws Exception
  {
    String[] names=iauditflowdefine.getNodeFieldNames();
    // The field names come from the node field list, not the flow field list.
    DynamicObject obj=getParams(names);
    DynamicObject obj_data=iauditflowdefine.insert_auditflowdefinenode(obj);
    
    // The next result is keyed by the new node's flowid, so the view returns to that flow's node
    // list.
    arg.setAttr("flowid", obj_data.getFormatAttr("flowid"));
    return "insertnode-success";
    
  }
  
  public String doInsertnodeowner() throws Exception
  {
    String[] names=iauditflowdefine.getNodeownerFieldNames();
    DynamicObject obj=getParams(names);
    DynamicObject obj_data=iauditflowdefine.insert_auditflowdefinenodeowner(obj);
    
    // Both parent keys come from the returned owner record, letting the next view reopen the owner
    // list for its node within its flow.
    arg.setAttr("flowid", obj_data.getFormatAttr("flowid"));
    arg.setAttr("nodeid", obj_data.getFormatAttr("nodeid"));
    return "insertnodeowner-success";
    
  }
  
  public String doInsertroute() throws Exception
  {
    String[] names=iauditflowdefine.getRouteFieldNames();
    DynamicObject obj=getParams(names);
    DynamicObject obj_data=iauditflowdefine.insert_auditflowdefineroute(obj);
    
    // The next result is keyed by the new route's flowid, so the view returns to that flow's route
    // list.
    arg.setAttr("flowid", obj_data.getFormatAttr("flowid"));
    return "insertroute-success";
    
  }
  
  
  public String doDeletenode() throws Exception
  {
    HttpServletRequest request=ServletActionContext.getRequest();
    String id=request.getParameter("id");
    String flowid=request.getParameter("flowid");
    // Only the id is sent to the service; flowid is read just to be echoed for the redirect.
    DynamicObject obj = new DynamicObject("id",id);
    iauditflowdefine.delete_auditflowdefinenode(obj);
    arg.setAttr("flowid", flowid);
    return "deletenode-success";
  }
  
  public String doDeletenodeowner() throws Exception
  {
    HttpServletRequest request=ServletActionContext.getRequest();
    String id=request.getParameter("id");
    String flowid=request.getParameter("flowid");
    // nodeid and flowid play no part in the delete and are forwarded so the owner list can be
    // shown again.
    String nodeid=request.getParameter("nodeid");
    DynamicObject obj = new DynamicObject("id",id);
    iauditflowdefine.delete_auditflowdefinenodeowner(obj);
    arg.setAttr("flowid", flowid);
    arg.setAttr("nodeid", nodeid);
    return "deletenodeowner-success";
  }
  
  public String doDeleteroute() throws Exception
  {
    HttpServletRequest request=ServletActionContext.getRequest();
    String id=request.getParameter("id");
    String flowid=request.getParameter("flowid");
    // Only the id is sent to the service; flowid is echoed so the flow's route list can be shown
    // again.
    DynamicObject obj = new DynamicObject("id",id);
    iauditflowdefine.delete_auditflowdefineroute(obj);
    arg.setAttr("flowid", flowid);
    return "deleteroute-success";
  }
  
  public String doUpdatenode() throws Exception
  {
    String[] names=iauditflowdefine.getNodeFieldNames();
    DynamicObject obj=getParams(names);
    DynamicObject obj_data=iauditflowdefine.update_auditflowdefinenode(obj);
    
    // Unlike the insert methods, the update methods forward the record's id rather than its parent
    // flowid.
    arg.setAttr("id", obj_data.getFormatAttr("id"));
    return "updatenode-success";
    
  }
  
  public String doUpdatenodeowner() throws Exception
  {
    String[] names=iauditflowdefine.getNodeownerFieldNames();
    DynamicObject obj=getParams(names);
    DynamicObject obj_data=iauditflowdefine.update_auditflowdefinenodeowner(obj);
    
    // As with doUpdatenode, the owner record's own id is forwarded, not its flowid or nodeid.
    arg.setAttr("id", obj_data.getFormatAttr("id"));
    return "updatenodeowner-success";
    
  }
  
  public String doUpdateroute() throws Exception
  {
    String[] names=iauditflowdefine.getRouteFieldNames();
    DynamicObject obj=getParams(names);
    DynamicObject obj_data=iauditflowdefine.update_auditflowdefineroute(obj);
    
    arg.setAttr("id", obj_data.getFormatAttr("id"));
    return "updateroute-success";
    
  }
  
  public String doLocatenode() throws Exception
  {
    String nodeid=ServletActionContext.getRequest().getParameter("nodeid");
    // The node is found by nodeid, and its flowid is read from that record for arg, so an unknown
    // nodeid fails on the next lines.
    DynamicObject auditflowdefinenode = iauditflowdefine.locate_auditflowdefinenode(new DynamicObject("nodeid",nodeid));
    data.setObj("auditflowdefinenode", auditflowdefinenode);
    arg.setAttr("flowid", auditflowdefinenode.getFormatAttr("flowid"));
    arg.setAttr("nodeid", nodeid);
    
    return "locatenode-success";
  }
  
  public String doLocatenodeowner() throws Exception
  {
    String id=ServletActionContext.getRequest().getParameter("id");
    // The owner is located by its own id, and both parent keys are read from the record found.
    DynamicObject auditflowdefinenodeowner = iauditflowdefine.locate_auditflowdefinenodeowner(new DynamicObject("id",id));
    data.setObj("auditflowdefinenodeowner", auditflowdefinenodeowner);
    arg.setAttr("flowid", auditflowdefinenodeowner.getFormatAttr("flowid"));
    arg.setAttr("nodeid", auditflowdefinenodeowner.getFormatAttr("nodeid"));
    return "locatenodeowner-success";
  }
  
  public String doLocateroute() throws Exception
  {
    String id=ServletActionContext.getRequest().getParameter("id");
    // The route is located by its own id, and its parent flowid is read from the record found so
    // the view can link back.
    DynamicObject auditflowdefineroute = iauditflowdefine.locate_auditflowdefineroute(new DynamicObject("id",id));
    data.setObj("auditflowdefineroute", auditflowdefineroute);
    arg.setAttr("flowid", auditflowdefineroute.getFormatAttr("flowid"));
    return "locateroute-success";
  }
  
  public IAuditflowdefine getIauditflowdefine() {
    return iauditflowdefine;
  }
  /**
   * The injection point for the service; until it is called, the service-backed methods have
   * nothing to delegate to.
   */
  public void setIauditflowdefine(IAuditflowdefine iauditflowdefine) {
    this.iauditflowdefine = iauditflowdefine;
  }
  
}
