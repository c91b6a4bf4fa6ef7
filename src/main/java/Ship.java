/**
 * Field data of one ship; hits and sunk start at zero and false.
 */
public class Ship {

	public byte id;

	public boolean sunk;

	public byte x;

	public byte y;

	public byte length;

	public byte direction;

	public byte hits;

	public Ship() {
		id = 0;
		sunk = false;
		x = 0;
		y = 0;
		length = 0;
		direction = 0;
		hits = 0;
	}
	
	/**
	 * x is the column and y the row of the ship's first cell.
	 */
	public Ship(byte id, byte x, byte y, byte length, byte direction) {
		this.id = id;
		this.sunk = false;
		this.x = x;
		this.y = y;
		this.length = length;
		this.direction = direction;
		this.hits = 0;
	}
	
}
