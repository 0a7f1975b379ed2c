// Stand-in for the OneStore IAP SDK (not rebuilt): the store's answer to a request.
package com.skplanet.dodo.pdu;

import java.util.List;

public class Response {
	public final Result result = new Result();

	public Response(String code, List<Product> product) {
		result.code = code;
		result.product = product;
	}

	public static class Result {
		public String code;
		public String txid;
		public String receipt;
		public List<Product> product;
	}

	public static class Product {
		public final String id;
		public final String name;
		public final int price;
		public final String type;
		public final String validity;
		public boolean purchasability;
		public String startDate;
		public Status status;

		public Product(String id, String name, int price, String type, String validity) {
			this.id = id;
			this.name = name;
			this.price = price;
			this.type = type;
			this.validity = validity;
		}
	}

	public static class Status {
		public String code;
	}
}
