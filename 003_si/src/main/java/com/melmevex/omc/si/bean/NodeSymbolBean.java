/*
 * Serializable description of one node in a symbol tree. It holds a name, a second name field
 * (nameZH), an OID, three flags for scalar, type and virtual nodes, and a NodeType. getClone
 * builds a new bean carrying the same seven field values.
 */
package com.melmevex.omc.si.bean;

import java.io.Serializable;

public class NodeSymbolBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String nameZH;
	/**
	 * NodeSymbolBeanCollection leaves a bean out of its OID index when this value is exactly
	 * ".-1", and calls equals on it, so it must not be null there.
	 */
	private String oid;
	// 是否是标量节点
	private boolean isScalar;
	// 当本节点是标量节点时，它的Type Node
	private boolean isTypeNode;
	// 当本节点只是为了组织结构树存在的虚拟节点
	private boolean isVirtual;
	// 当isScalar为false时，type可以为Table或Row
	private NodeType type;

	public NodeType getType() {
		return type;
	}

	public void setType(NodeType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameZH() {
		return nameZH;
	}

	public void setNameZH(String nameZH) {
		this.nameZH = nameZH;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public boolean isScalar() {
		return isScalar;
	}

	public void setScalar(boolean isScalar) {
		this.isScalar = isScalar;
	}

	public boolean isTypeNode() {
		return isTypeNode;
	}

	public void setTypeNode(boolean isTypeNode) {
		this.isTypeNode = isTypeNode;
	}

	public boolean isVirtual() {
		return isVirtual;
	}

	public void setVirtual(boolean isVirtual) {
		this.isVirtual = isVirtual;
	}

	/**
	 * Copies field by field into a fresh bean; references are shared, so the clone's type is the
	 * same NodeType object, while later setter calls on either bean do not affect the other.
	 */
	public NodeSymbolBean getClone() {
		NodeSymbolBean tmp = new NodeSymbolBean();
		tmp.name = this.name;
		tmp.nameZH = this.nameZH;
		tmp.oid = this.oid;
		tmp.isScalar = this.isScalar;
		tmp.isTypeNode = this.isTypeNode;
		tmp.isVirtual = this.isVirtual;
		tmp.type = this.type;
		return tmp;
	}

}
