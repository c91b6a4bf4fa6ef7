/**
 * Field data of one ship; hits and sunk start at zero and false.
 */
public class Ship {

	public byte owner;

	public boolean sunk;

	public byte row;

	public byte column;

	public byte length;

	public byte direction;

	public byte hits;

	public Ship() {
		owner = 0;
		sunk = false;
		row = 0;
		column = 0;
		length = 0;
		direction = 0;
		hits = 0;
	}
	
	/**
	 * Arguments go in as (row, column), while placeShip passes col first.
	 */
	public Ship(byte owner, byte row, byte column, byte length, byte direction) {
		this.owner = owner;
		this.sunk = false;
		this.row = row;
		this.column = column;
		this.length = length;
		this.direction = direction;
		this.hits = 0;
	}
	
}
