/*
 * Groups VIP privilege data into a list of column titles and a list of detail rows. The setters
 * store the given list references, and both lists are null until set.
 */
package com.quarafen.model;

import java.util.List;

public class VipPrivilegeBean {
		private List<VipPrivilegeTitleBean> column;
		private List<VipPrivilegeDetaileBean> modules;
		public List<VipPrivilegeTitleBean> getColumn() {
			return column;
		}
		public void setColumn(List<VipPrivilegeTitleBean> column) {
			this.column = column;
		}
		public List<VipPrivilegeDetaileBean> getModules() {
			return modules;
		}
		public void setModules(List<VipPrivilegeDetaileBean> modules) {
			this.modules = modules;
		}
		
}
