/*
 * Record with an entity id, a string creation date and two Customer references, customer and
 * entity.
 */
package tl.a.gzdy.wt.domain;

public class Collect {
	public String id;
	public String entityId;
	public String createDate;
	public Customer customer;
	public Customer entity;
}
