/*
 * One row of a VIP privilege comparison: a name, plus the text shown for regular members and the
 * text shown for privilege members. All three are Strings with plain accessors.
 */
package com.quarafen.model;

public class VipPrivilegeDetaileBean {
		private String name;
		private String regular_members;
		private String privilege_members;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getRegular_members() {
			return regular_members;
		}
		public void setRegular_members(String regular_members) {
			this.regular_members = regular_members;
		}
		public String getPrivilege_members() {
			return privilege_members;
		}
		public void setPrivilege_members(String privilege_members) {
			this.privilege_members = privilege_members;
		}
		
}
