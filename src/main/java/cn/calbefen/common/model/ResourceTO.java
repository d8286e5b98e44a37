/*
 * Holds the ResourceType codes, 1 for Library and 2 for Resource, that CheckUpdateThread sends as
 * type.
 */
package cn.calbefen.common.model;

/**
 * SDK 可更新的资源
 */
public class ResourceTO {

	public enum ResourceType {
		Library(1), Resource(2);

		private final int type;

		private ResourceType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
}
